package `in`.smc.EmployeeConnect.DTO.Res.NightRound

/** The employee on a night round. */
open class NightRoundUser(var userId: Int = 0)
