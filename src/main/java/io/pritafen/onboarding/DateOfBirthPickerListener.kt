/*
 * Handles a confirmed date-of-birth pick. It turns the picker's millisecond selection into month,
 * day and year, writes them into shared Int refs, and shows the date as MM/DD/YYYY text with a
 * matching content description. Any pick also enables the next button.
 */
package io.pritafen.onboarding

import android.widget.Button
import android.widget.TextView
import com.google.android.material.datepicker.MaterialDatePicker
import com.pritafen.R
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.internal.Ref

class DateOfBirthPickerListener(
    private val datePicker: MaterialDatePicker<Long>,
    private val dobMonth: Ref.IntRef,
    private val dobDay: Ref.IntRef,
    private val dobYear: Ref.IntRef,
    private val dobTextView: TextView,
    private val fragment: FormOnboardingFragment,
    private val nextButton: Button,
) : Function1<Long, Unit> {
    override fun invoke(selection: Long) {
        // UTC matches the picker's selection, which is midnight UTC, so the date does not move
        // with the local zone.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = datePicker.selection!!
        // Calendar months run from 0 to 11, so March (2) is stored as 3.
        dobMonth.element = (calendar[Calendar.MONTH] + 1)
        dobDay.element = calendar[Calendar.DAY_OF_MONTH]
        dobYear.element = calendar[Calendar.YEAR]

        // Pads the month and day to two digits, so month 3, day 7, year 1990 gives 03/07/1990.
        val smonth = if (dobMonth.element < 10) "0" + dobMonth.element else dobMonth.element.toString()
        val sday = if (dobDay.element < 10) "0" + dobDay.element else dobDay.element.toString()
        dobTextView.text = "$smonth/$sday/${dobYear.element}"
        dobTextView.contentDescription = fragment.getString(
            R.string.dob_content_desc,
            "$smonth/$sday/${dobYear.element}",
        )
        nextButton.isEnabled = true
    }
}
