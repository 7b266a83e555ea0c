/*
 * Shows one stored message, read from the database by id, and acts on it. The user can dial its
 * phone number, write mail to it, share its title and body as text, or delete it and pop back to
 * the previous screen.
 */
package com.bellatec.kouhaku.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bellatec.kouhaku.databinding.FragmentMsgDetailBinding
import com.bellatec.kouhaku.model.MessageTbl
import com.bellatec.kouhaku.util.OrmaSingleton

/**
 * One message: its title, date and body, and buttons to call, mail, share and delete.
 */
class MessageDetailFragment : Fragment() {

    private lateinit var binding: FragmentMsgDetailBinding
    private lateinit var message: MessageTbl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The row is read again on every view creation. If it was deleted, get(0) on the empty
        // result throws IndexOutOfBoundsException.
        message = OrmaSingleton.getOrmaDB().selectFromMessageTbl().idEq(requireArguments().getLong(ARG_ID))[0]
        binding = FragmentMsgDetailBinding.inflate(inflater, container, false)
        binding.msg = this
        binding.title.text = message.title
        binding.date.text = message.date
        binding.body.text = message.body
        return binding.root
    }

    fun onClickTelBtn(view: View) {
        // A null tel becomes "", so the dialer opens with no number.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", message.tel.orEmpty(), null)))
    }

    fun onClickMailBtn(view: View) {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + message.mail.orEmpty())))
    }

    fun onClickIntroduceBtn(view: View) {
        startActivity(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, message.title)
                .putExtra(Intent.EXTRA_TEXT, "${message.title}\n${message.body}"))
    }

    fun onClickDeleteBtn(view: View) {
        OrmaSingleton.getOrmaDB().deleteFromMessageTbl().idEq(message.id).execute()
        // Popping returns to the list pushed by MessageListFragment. The list queries again when
        // its view is rebuilt, so the deleted row is gone.
        parentFragmentManager.popBackStack()
    }

    companion object {
        private const val ARG_ID = "id"

        @JvmStatic
        fun newInstance(id: Long) = MessageDetailFragment().apply {
            arguments = Bundle().apply { putLong(ARG_ID, id) }
        }
    }
}
