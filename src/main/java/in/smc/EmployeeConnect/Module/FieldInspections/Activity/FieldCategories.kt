/*
 * Extends FieldInspectionActivity with a call that posts the signed-in user's id to the
 * field-category service, with a ProgressMeta carrying the processing string. A valid response
 * passes its categories to the FieldInspRootFragment currently in the activity's fragment
 * container. A missing or invalid response, or an authentication failure, ends in an error
 * snackbar instead.
 */
package `in`.smc.EmployeeConnect.Module.FieldInspections.Activity

import `in`.smc.Base.AppSession
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ObjBaseReq
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.FieldInspections.ResFieldCategory
import `in`.smc.EmployeeConnect.Module.FieldInspections.Fragment.FieldInspRootFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

/** Fetches the categories of field inspections and shows them in the screen's root fragment. */
fun FieldInspectionActivity.getFieldCategory() {
    // The request is built and executed in one expression, and no reference to it is kept.
    AsyncPostRequest<ResFieldCategory>(this, WsConstants.GET_FIELD_CATEGORIES, ObjBaseReq(AppSession.getUserId()),
        ResFieldCategory::class.java, ProgressMeta(true, false, getString(R.string.processing)),
        object : AsyncPostRequest.OnTaskCompleted {
            override fun onTaskCompleted(result: Any?, ex: Exception?) {
                // as? turns a missing or differently typed result into null, which takes the error
                // branch; ex is not consulted.
                val response = result as? ResFieldCategory
                if (response == null || !response.isValid) {
                    // Prefers the server's status text and falls back to the generic error string
                    // when the response or its text is null.
                    AppGlobal.showErrorSnackBar(this@getFieldCategory, response?.statusDescription ?: getString(R.string.something_is_wrong))
                    return
                }
                (supportFragmentManager.findFragmentById(fragmentContainer.id) as? FieldInspRootFragment)
                    ?.showCategories(response.data ?: emptyList())
            }

            override fun onAuthenticationFail(result: ResObjAuthFail?, ex: Exception?) {
                // Shows the failure's message, or the session-expired string when there is none;
                // nothing else happens here.
                AppGlobal.showErrorSnackBar(this@getFieldCategory, result?.message ?: getString(R.string.session_expired))
            }
        }).execute()
}
