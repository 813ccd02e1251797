/*
 * Shows a swipeable four-page help screen for reading a passport over NFC, each page a
 * HelpInfoAnimationFragment with a title and an animation. Once the view exists, onViewCreated
 * calls setupHelpPager, which builds the pages through inflateFragments, hands them to a
 * HelpPagerAdapter on the ViewPager and wires the back button to the host activity's back
 * handling. Page content reaches each page only through its arguments Bundle, under the keys
 * "title" and "anim".
 */
package io.talbevo.sdk.reader.passport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import io.talbevo.sdk.HelpPagerAdapter
import io.talbevo.sdk.R
import io.talbevo.sdk.core.view.help.HelpInfoAnimationFragment
import io.talbevo.sdk.databinding.UqReadActivityPassportHelpBinding

internal class PassportReadHelpFragment : Fragment() {

    private fun setupHelpPager() {
        // childFragmentManager makes this fragment the owner of the page fragments, so they follow
        // its lifecycle rather than the activity's.
        val adapter = HelpPagerAdapter(childFragmentManager, inflateFragments())
        // This runs from onViewCreated, so view is already set; the ?. calls turn a layout without
        // these ids into a silent no-op instead of a crash.
        view?.findViewById<ViewPager>(R.id.viewPager)?.adapter = adapter
        view?.findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding's root is inflated with no parent, and the fragment manager attaches the
        // returned view itself.
        return UqReadActivityPassportHelpBinding.inflate(layoutInflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHelpPager()
    }

    @RawRes
    private val animationHelpPage1 = R.raw.uq_animation_read_passport_nfc_help_1

    @RawRes
    private val animationHelpPage2 = R.raw.uq_animation_read_passport_nfc_help_2

    @RawRes
    private val animationHelpPage3 = R.raw.uq_animation_read_passport_nfc_help_3

    @DrawableRes
    private val titleAnimationHelp = R.drawable.uq_read_passport_ic_remove_cover


    private val helpTitlePage1 = R.string.uq_read_passport_help_page2_title
    private val helpTitlePage2 = R.string.uq_read_passport_help_page3_title
    private val helpTitlePage3 = R.string.uq_read_passport_help_page4_title
    private val helpTitlePage4 = R.string.uq_read_passport_help_page5_title

    /**
     * List order is swipe order: the cover-removal drawable comes first, then the three raw
     * animations in sequence, each paired with the next title constant.
     */
    private fun inflateFragments(): MutableList<Fragment> {
        val fragments = mutableListOf<Fragment>()
        fragments.add(
            HelpInfoAnimationFragment().apply {
                arguments = Bundle().apply {
                    putInt("title", helpTitlePage1)
                    // The first page puts a drawable id under the same "anim" key that the later
                    // pages fill with raw resource ids.
                    putInt("anim", titleAnimationHelp)
                }
            }
        )
        fragments.add(
            HelpInfoAnimationFragment().apply {
                arguments = Bundle().apply {
                    putInt("title", helpTitlePage2)
                    putInt("anim", animationHelpPage1)
                }
            }
        )
        fragments.add(
            HelpInfoAnimationFragment().apply {
                arguments = Bundle().apply {
                    putInt("title", helpTitlePage3)
                    putInt("anim", animationHelpPage2)
                }
            }
        )
        fragments.add(
            HelpInfoAnimationFragment().apply {
                arguments = Bundle().apply {
                    putInt("title", helpTitlePage4)
                    putInt("anim", animationHelpPage3)
                }
            }
        )
        return fragments
    }

}
