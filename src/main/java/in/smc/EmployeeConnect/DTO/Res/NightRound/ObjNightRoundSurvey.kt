/*
 * Realm tree of a day's night-round survey. A survey holds categories, street lights and other
 * activities, and each of these holds its own detail list. Photos sit apart, keyed by RefKey.
 */
package `in`.smc.EmployeeConnect.DTO.Res.NightRound

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

/** A day's survey of a night round: the activities, street lights and other activities recorded. */
open class ObjNightRoundSurvey : RealmObject() {
    var UserId: Int = 0
    var Visitdate: Date? = null
    /**
     * The field names keep the Activites spelling, so Realm queries on them must use it too.
     */
    var Activites: RealmList<ObjCategory> = RealmList()
    var StreetLights: RealmList<ObjStreetLight> = RealmList()
    var OtherActivites: RealmList<ObjCategoryOther> = RealmList()
}

/** An activity of a category, with its details; SubmitDate stays null until it is uploaded. */
open class ObjCategory : RealmObject() {
    var CategoryId: Int = 0
    var CategoryName: String? = null
    /**
     * The same RefKey field appears on street lights, other activities and ObjImage, and ObjImage
     * holds no reference to any of them.
     */
    var RefKey: String? = null
    var SubmitDate: Date? = null
    var values: RealmList<ObjSurveyDetail> = RealmList()
}

/** A detail recorded for an activity. */
open class ObjSurveyDetail : RealmObject() {
    var Remark: String? = null
    /**
     * Defaults to 0.0, so a detail saved without a position reads as latitude 0.
     */
    var Latitude: Double = 0.0
    var Longitude: Double = 0.0
    var CreatedDate: Date? = null
}

/** A street light visited, with its poles. */
open class ObjStreetLight : RealmObject() {
    var RefKey: String? = null
    var SubmitDate: Date? = null
    var poles: RealmList<ObjPole> = RealmList()
}

/** A pole of a street light and its status. */
open class ObjPole : RealmObject() {
    var PoleNo: String? = null
    var Status: String? = null
    var CreatedDate: Date? = null
}

/** An activity outside the categories, with its details. */
open class ObjCategoryOther : RealmObject() {
    var ActivityName: String? = null
    var RefKey: String? = null
    var SubmitDate: Date? = null
    var values: RealmList<ObjCategoryOtherDetails> = RealmList()
}

/** A detail of an other activity, with its lines. */
open class ObjCategoryOtherDetails : RealmObject() {
    var CreatedDate: Date? = null
    /**
     * Two levels deep: each detail has its own list of ObjOtherDetail lines.
     */
    var otherDetails: RealmList<ObjOtherDetail> = RealmList()
}

/** A line of an other activity's detail. */
open class ObjOtherDetail : RealmObject() {
    var Detail: String? = null
}

/** A photo taken during a survey. */
open class ObjImage : RealmObject() {
    /**
     * Only the file path is stored, not the image bytes.
     */
    var ImagePath: String? = null
    var RefKey: String? = null
}
