/*
 * Lists every MessageTbl row with SimpleAdapter's two-line layout. A tap pushes a
 * MessageDetailFragment for that row onto the back stack.
 */
package com.bellatec.kouhaku.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SimpleAdapter

import androidx.fragment.app.Fragment

import com.bellatec.kouhaku.databinding.FragmentMsgListBinding
import com.bellatec.kouhaku.util.OrmaSingleton

/**
 * The stored messages, title and date; a tap shows the message.
 */
class MessageListFragment : Fragment() {

    private lateinit var binding: FragmentMsgListBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMsgListBinding.inflate(inflater, container, false)
        binding.msglist = this
        // The query runs on each view creation, so returning from a detail page shows the rows as
        // they now are.
        val messages = OrmaSingleton.getOrmaDB().selectFromMessageTbl().toList()
        binding.listview.adapter = SimpleAdapter(requireContext(),
                messages.map { mapOf("title" to it.title, "date" to it.date) },
                android.R.layout.simple_list_item_2, arrayOf("title", "date"),
                intArrayOf(android.R.id.text1, android.R.id.text2))
        // position indexes the same list the adapter was built from, since map keeps the order.
        // replace uses this fragment's container id, and addToBackStack lets Back return here.
        binding.listview.setOnItemClickListener { _, _, position, _ ->
            parentFragmentManager.beginTransaction()
                    .replace(id, MessageDetailFragment.newInstance(messages[position].id))
                    .addToBackStack(null)
                    .commit()
        }
        return binding.root
    }
}
