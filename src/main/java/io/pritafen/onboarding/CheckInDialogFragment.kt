/*
 * Shows a full-screen dialog that lists the selection entries of a FormData under its
 * selectionHeader. When the adapter reports a pick, the picked position goes back to the parent
 * fragment manager as a fragment result and the dialog closes.
 */
package io.pritafen.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritafen.R
import com.dravera.core.model.FormData
import com.dravera.ui.util.getMostCommonBroadcast

class CheckInDialogFragment : DialogFragment() {

    companion object {
        /**
         * formData defaults to null, but onCreateView casts "form_data_arg" to a non-null
         * FormData, so any instance that will be shown needs one.
         */
        fun newInstance(position: Int, formData: FormData? = null): CheckInDialogFragment {
            val frag = CheckInDialogFragment()
            val bundle = Bundle()
            bundle.putInt("position_arg", position)
            bundle.putParcelable("form_data_arg", formData)
            frag.arguments = bundle
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's own title bar, because the layout supplies its own
        // toolbar and title text.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    override fun onStart() {
        super.onStart()
        // The dialog window only exists once the dialog has started. Clearing its background and
        // forcing MATCH_PARENT here turns the default floating dialog into a full-screen one.
        dialog?.window?.setBackgroundDrawable(null)
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val item = arguments?.get("form_data_arg") as FormData
        val view = inflater.inflate(R.layout.fragment_form_onboarding_checkin_dialog, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.broadcast_dialog_title_text_view).text = item.selectionHeader
        val rv = view.findViewById<RecyclerView>(R.id.broadcast_dialog_recycler_view)
        // A missing selection list becomes an empty list, so the adapter still gets a non-null
        // list and shows no rows.
        val selections = item.selection.orEmpty()
        // The parent must register a listener for "broadcast_fragment_key" and read the Int under
        // "broadcast_fragment_result". dismiss() runs after the result is set, so the result is
        // already posted when the dialog closes.
        rv.adapter = CheckInDialogAdapter(selections, getMostCommonBroadcast(selections), arguments?.get("position_arg") as Int, { position ->
            parentFragmentManager.setFragmentResult("broadcast_fragment_key", bundleOf("broadcast_fragment_result" to position))
            dismiss()
        })
        rv.layoutManager = LinearLayoutManager(this.context)
        return view
    }
}
