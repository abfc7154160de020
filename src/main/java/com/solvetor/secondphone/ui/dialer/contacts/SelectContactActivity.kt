/*
 * Shows the contact picker by placing a ContactsFragment, built from the NUMBER extra, into the
 * frame container under a hidden toolbar. Pressing back finishes the activity at once instead of
 * popping the fragment transaction added to the back stack.
 */
package com.solvetor.secondphone.ui.dialer.contacts

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import app.ui.binding.SelectContactBinding
import com.solvetor.secondphone.R
import com.solvetor.secondphone.ui.contacts.list.ContactsFragment

class SelectContactActivity : BaseContactActivity() {
    private lateinit var binding: SelectContactBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectContactBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        hideToolbar()
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val number = intent.getStringExtra("NUMBER")
        // Callers must supply the NUMBER extra, because the non-null assertion throws if it is
        // absent.
        transaction.replace(R.id.frame, ContactsFragment.newInstance(number!!))
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onBackPressed() {
        finish()
    }
}
