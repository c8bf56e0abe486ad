/*
 * Row click callbacks: one passes the clicked object, the other passes the outcome ID, work ID and
 * work number strings.
 */
package `in`.smc.EmployeeConnect.Interface

interface OnRecyclerClick {
    fun onRecycleViewClick(obj: Any)
    fun onWorkViewClick(outComeId: String, workId: String, workNo: String)
}
