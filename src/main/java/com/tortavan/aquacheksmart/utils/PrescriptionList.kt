/*
 * Holds one test report row, with id exposed through the ID property and the text fields declared
 * lateinit, so reading any field that was never assigned throws.
 */
package com.tortavan.aquacheksmart.utils

class PrescriptionList
{
    var id:Int = 0
            lateinit var testDate:String
            lateinit var stripType:String
            lateinit var testFor:String
            lateinit var waterVolume:String
            lateinit var prescription:String

    var ID:Int
        get() {
            return id
        }
        set(value) {
            id = value
        }

    constructor() {}

    // Sets every field except testFor.
    constructor(id:Int, testDate:String, stripType:String, waterVolume:String, prescription:String) {
        this.id = id
        this.testDate = testDate
        this.stripType = stripType
        this.waterVolume = waterVolume
        this.prescription = prescription
    }

    // Takes stripType first and leaves id at 0, which suits addTestReport because it never writes
    // id.
    constructor(stripType:String, testDate:String, testFor:String, waterVolume:String, prescription:String) {
        this.testDate = testDate
        this.stripType = stripType
        this.testFor = testFor
        this.waterVolume = waterVolume
        this.prescription = prescription
    }
}
