package com.tortavan.aquacheksmart

import android.app.Application
import java.util.ArrayList

/**
 * Global data objects for the app usage
 */
class HACH_ACSmart : Application() {

    override fun onCreate() {
        super.onCreate()
        // This calls the companion instance, not the framework-created Application, so
        // initializeInstance runs on an object Android never uses.
        sInstance.initializeInstance()
    }

    private fun initializeInstance() {
    }

    companion object {

        /**
         * Constructed directly rather than by the framework, so it has no base context.
         */
        var sInstance: HACH_ACSmart = HACH_ACSmart()

        var SelectedHour = 10
        var SelectedMinute = 0
        var SelectedChlorineType = 0
        var SelectedDays = 5
        var SelectedProduct = 0
        var ChemicalMode = 0
        var WaterBodyMode = true
        var UnitsMode = true
        var RepeatMode = true
        /**
         * Shared mutable state with no synchronization; reads and writes are expected on the main
         * thread.
         */
        var WaterVolume = 0
        var Message = ""
        var RepeatedDate = ""
        var RepeatedTime = ""
        var RepeatedDate_repeatonce = ""
        var RepeatedDay_repeatonce = ""
        var LatestRepeatAlarm = ""
        var LatestRepeatAlarmDay = ""
        var LatestOnceAlarm = ""
        var savedPrescriptionDetails = ArrayList<String>()
        var TreatmentPrescription = ""
        var productsList = ArrayList<String>()

        fun instance(): HACH_ACSmart {
            return sInstance
        }
    }
}
