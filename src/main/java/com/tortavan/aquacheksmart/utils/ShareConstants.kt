/*
 * Groups a name string and a set of key strings in one singleton. Each is a var, so a reassignment
 * anywhere changes the value every reader sees. SP_TOT_VOLUME and SP_TOTALVOLUME are different
 * strings and therefore different keys.
 */
package com.tortavan.aquacheksmart.utils

object ShareConstants {
    var mainPrefsName = "com.tortavan.aquacheksmart"

    var SP_APPSTATUS = "AppStatus"
    var SP_UNITSMODE = "UnitsMode"
    var SP_WATER_BODY_MODE = "WaterBodyMode"

    var SP_CHEMICAL_MODE = "ChemicalMode"
    var SP_ACTUALVOLUME = "ActualVolume"
    var SP_CHLORINETYPE = "ChlorineType"


    var SP_SELECTED_PRODUCT = "SelectedProduct"
    var SP_TOT_VOLUME = "tot_Volume"
    var SP_TOTALVOLUME = "TotalVolume"
    var SP_WATER_BODY_SHAPE = "WaterBodyShape"

    var SP_MAN_VISUAL_FLAG = "manualvisualflag"
    var SP_LENGTH = "Length"
    var SP_WIDTH = "Width"
    var SP_WIDTH1 = "Width1"
    var SP_RADIUS = "Radius"
    var SP_RADIUS1 = "Radius_1"
    var SP_DEPTH = "Depth"


    var SP_APPSTATE = "AppState"

}
