package io.talbevo.sdk.core.view.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.talbevo.sdk.HelpLayoutBinding
import io.talbevo.sdk.R

/**
 * One page of a help pager: the title (string resource in argument "title") over its picture or
 * animation (raw GIF or drawable resource in argument "anim"), shown on the help layout.
 */
class HelpInfoAnimationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HelpLayoutBinding.bind(inflater.inflate(R.layout.help_layout, container, false))
        val args = requireArguments()
        binding.title.setText(args.getInt("title"))
        binding.animation.setImageResource(args.getInt("anim"))
        return binding.root
    }
}
