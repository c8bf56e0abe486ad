/*
 * A single nullable name, null until set.
 */
package `in`.smc.EmployeeConnect.Module.RegisterComplain.Model

/** A member of a committee office. */
class MemberRes {
    var name: String? = null
}
