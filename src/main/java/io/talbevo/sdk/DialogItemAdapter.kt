package io.talbevo.sdk

import android.content.Context
import android.widget.ArrayAdapter

/** Lists the options of a choice dialog, each in the given item layout's text view. */
class DialogItemAdapter(context: Context, items: Array<String>, itemLayoutResId: Int, textViewResId: Int) :
    ArrayAdapter<String>(context, itemLayoutResId, textViewResId, items)
