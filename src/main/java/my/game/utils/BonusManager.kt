/*
 * Computes a daily return bonus from a visit time kept in private SharedPreferences.
 * getBonusOrZeroIfVisitedToday reads that time and returns 0 when it falls on the same calendar
 * day as now. Otherwise it turns the number of calendar days since then into a bonus between 50
 * and 100. Except on the first run it never writes the stored time, so a visit is only recorded
 * when saveCurrentTime is called.
 */
package my.game.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar

class BonusManager(context: Context) {

    companion object {
        private const val LAST_VISIT_DATE_KEY = "last_visit_date"
    }

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("BonusPrefs", Context.MODE_PRIVATE)

    fun getBonusOrZeroIfVisitedToday(): Int {
        val currentDate = System.currentTimeMillis()
        var lastVisitDate = sharedPreferences.getLong(LAST_VISIT_DATE_KEY, 0)

        // No stored time means a first run: now is saved and used, so the same-day check below
        // returns 0 and no bonus is given.
        if (lastVisitDate == 0L) {
            saveLastVisitTime(currentDate)
            lastVisitDate = currentDate
        }

        if (isToday(lastVisitDate, currentDate)) {
            return 0
        }

        return calculateBonus(lastVisitDate, currentDate)
    }

    private fun calculateBonus(lastVisitDate: Long, currentDate: Long): Int {
        val daysBetweenVisits = calculateDaysBetweenVisits(lastVisitDate, currentDate)
        val baseBonus = 50

        // One day apart gives 50 and two days give 60; six or more days reach the cap of 100.
        val calculatedBonus = baseBonus + 10 * (daysBetweenVisits - 1)
        return if (calculatedBonus > 100) 100 else calculatedBonus
    }

    private fun calculateDaysBetweenVisits(lastVisitDate: Long, currentDate: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastVisitDate
        val startDay = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.timeInMillis = currentDate
        val endDay = calendar.get(Calendar.DAY_OF_YEAR)
        val endYear = calendar.get(Calendar.YEAR)
        // Example: the last visit is on day 365 of a 365-day year and now is day 2 of the next
        // year. That gives 2 - 365 = -363, and adding 365 for the year that passed gives 2.
        var days = endDay - startDay
        // Add the length of every year passed between the two visits
        calendar.timeInMillis = lastVisitDate
        while (calendar.get(Calendar.YEAR) < endYear) {
            days += calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
            calendar.add(Calendar.YEAR, 1)
        }
        return days
    }

    private fun isToday(lastVisitDate: Long, currentDate: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastVisitDate
        val startDay = calendar.get(Calendar.DAY_OF_YEAR)
        val startYear = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = currentDate
        val endDay = calendar.get(Calendar.DAY_OF_YEAR)
        return endDay == startDay && calendar.get(Calendar.YEAR) == startYear
    }

    private fun saveLastVisitTime(time: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(LAST_VISIT_DATE_KEY, time)
        editor.apply()
    }

    fun saveCurrentTime() {
        val currentTime = System.currentTimeMillis()
        saveLastVisitTime(currentTime)
    }
}
