package com.tortavan.aquacheksmart.bl

/*
 * This class contains standard values of all parameters tested
 */
object TestStandradValues
{
    // Cyanuric acid (CA) values below
    var CA_Min      = 10
    // The ideal band is nested inside the outer band, so each parameter keeps Min <= IdealMin <=
    // IdealMax <= Max. The prescription classes read these at call time, so changing a var here
    // changes every later result.
    var CA_IdealMin = 30
    var CA_IdealMax = 50
    var CA_Max      = 100
    // Total Hardness(TH) values below pool
    var TH_Min_Pool      = 150
    var TH_IdealMin_Pool = 200
    var TH_IdealMax_Pool = 400
    var TH_Max_Pool      = 1000

    //water hardness values for Spa Mode
    var TH_Min_Spa      = 100
    var TH_IdealMin_Spa = 150
    var TH_IdealMax_Spa = 250
    var TH_Max_Spa      = 800

    //Total Alkalinity (TA) values
    var TA_Min      = 60
    var TA_IdealMin = 80
    var TA_IdealMax = 120
    var TA_Max      = 180
    //Total Bromine (TB) values below for pool
    var TB_Min_Pool      = 1
    var TB_IdealMin_Pool = 2
    var TB_IdealMax_Pool = 3
    var TB_Max_Pool      = 8
    //Total Bromine (TB) values below for spa
    var TB_Min_Spa      = 2
    var TB_IdealMin_Spa = 2
    var TB_IdealMax_Spa = 4
    var TB_Max_Spa      = 8
    //FREE CHLORINE FOR POOL MODE
    var FC_Min_Pool      = 1
    var FC_IdealMin_Pool = 2
    var FC_IdealMax_Pool = 4
    var FC_Max_Pool      = 5
    //FREE CHLORINE FOR Spa MODE
    var FC_Min_Spa      = 2
    var FC_IdealMin_Spa = 2
    var FC_IdealMax_Spa = 4
    var FC_Max_Spa      = 5
    //pH values
    var PH_Min      = 7.2
    var PH_IdealMin = 7.4
    var PH_IdealMax = 7.6
    var PH_Max      = 7.8
    //Combined chlorine (CC) values
    val CC_Min      = 0.0
    val CC_IdealMin = 0.0
    var CC_IdealMax = 0.2
    var CC_Max      = 0.2
    //Copper ion (CI) values
    val CI_Min      = 0.0
    val CI_IdealMin = 0.0
    // Every copper bound except Max is fixed at zero, so any nonzero reading is above the ideal
    // band.
    val CI_IdealMax = 0.0
    var CI_Max      = 0.2
    //Peroxide (PO) values
    var PO_Min      = 30
    var PO_IdealMin = 30
    var PO_IdealMax = 50
    var PO_Max      = 50
    //Biguanide (BG) values
    var BG_Min = 30
    var BG_IdealMin = 30
    var BG_IdealMax = 50
    var BG_Max = 50
    // Range of salt
    var Salt_Min       = 1500
    var Salt_Ideal_Point      = 3200
    var Salt_Ideal_Ok = 3400
    var Salt_Ok       = 3600
    var Salt_Max      = 7000
}
