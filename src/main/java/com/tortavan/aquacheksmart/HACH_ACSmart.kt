/*
 * Holds app-wide settings and report data as mutable companion-object fields, so any class reads
 * or writes them as HACH_ACSmart.name without holding an instance. The values shown are the
 * starting defaults, and changes last only as long as the process. onCreate calls
 * initializeInstance on sInstance, which has an empty body.
 */
package com.tortavan.aquacheksmart

import android.app.Application
import java.util.ArrayList

/**
 * Global data objects for the app usage
 */
class HACH_ACSmart : Application() {

    override fun onCreate() {
        super.onCreate()
        sInstance.initializeInstance()
    }

    private fun initializeInstance() {
    }

    companion object {

        var sInstance: HACH_ACSmart = HACH_ACSmart()

        var selectedHour = 10
        var selectedMinute = 0
        var selectedChlorineType = 0
        var selectedDays = 5
        var selectedProduct = 0
        var chemicalMode = 0
        var waterBodyMode = true
        var unitsMode = true
        var repeatMode = true
        var waterVolume = 0
        var message = ""
        var RepeatedDate = ""
        var repeatedTime = ""
        var repeatedDate_repeatonce = ""
        var repeatedDay_repeatonce = ""
        var latestRepeatAlarm = ""
        var latestRepeatAlarmDay = ""
        var latestOnceAlarm = ""
        var savedPrescriptionDetails = ArrayList<String>()
        var treatmentPrescription = ""
        var productsList = ArrayList<String>()

        /**
         * Returns the companion's sInstance, the object built by the plain constructor call above.
         */
        fun instance(): HACH_ACSmart {
            return sInstance
        }
    }
}
