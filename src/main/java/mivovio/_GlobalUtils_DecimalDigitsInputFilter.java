/*
 * Implements an Android InputFilter whose filtering decision is made entirely by a managed peer.
 * On load the class registers n_filter and binds it through the interface invoker named in the
 * entry. A constructor then creates the peer with the digit limits. An EditText calls filter
 * before each edit is applied and uses the returned text in place of the inserted range. When null
 * comes back, it keeps the insertion unchanged.
 */
package mivovio;

public class _GlobalUtils_DecimalDigitsInputFilter
	implements
		mono.android.IGCUserPeer,
		android.text.InputFilter
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_filter:(Ljava/lang/CharSequence;IILandroid/text/Spanned;II)Ljava/lang/CharSequence;:GetFilter_Ljava_lang_CharSequence_IILandroid_text_Spanned_IIHandler:Android.Text.IInputFilterInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Utils._GlobalUtils+DecimalDigitsInputFilter, SelfcareOoredoo.Droid", _GlobalUtils_DecimalDigitsInputFilter.class, __md_methods);
	}


	public _GlobalUtils_DecimalDigitsInputFilter ()
	{
		super ();
		if (getClass () == _GlobalUtils_DecimalDigitsInputFilter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils._GlobalUtils+DecimalDigitsInputFilter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public _GlobalUtils_DecimalDigitsInputFilter (int digitsBeforeDecimal, int digitsAfterDecimal)
	{
		super ();
		if (getClass () == _GlobalUtils_DecimalDigitsInputFilter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils._GlobalUtils+DecimalDigitsInputFilter, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { digitsBeforeDecimal, digitsAfterDecimal });
	}

	@Override
	public java.lang.CharSequence filter (java.lang.CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend)
	{
		// For example, typing 5 after 12.3 calls filter with source 5, start 0, end 1, dest 12.3,
		// and dstart and dend both 4.
		return n_filter (source, start, end, dest, dstart, dend);
	}

	private native java.lang.CharSequence n_filter (java.lang.CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
