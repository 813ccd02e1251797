/*
 * Implements an Android InputFilter backed by a managed peer, which receives the min and max given
 * at construction and decides what each edit may insert. Class loading registers n_filter with the
 * runtime, and constructing the object creates the peer.
 */
package mivovio;

public class _GlobalUtils_DigitsRangeFilter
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
		mono.android.Runtime.register ("Selfcare.Droid.Utils._GlobalUtils+DigitsRangeFilter, SelfcareOoredoo.Droid", _GlobalUtils_DigitsRangeFilter.class, __md_methods);
	}


	public _GlobalUtils_DigitsRangeFilter ()
	{
		super ();
		if (getClass () == _GlobalUtils_DigitsRangeFilter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils._GlobalUtils+DigitsRangeFilter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * min and max go only to the managed peer, as two Int32 values in that order; the Java object
	 * keeps no copy of them.
	 */
	public _GlobalUtils_DigitsRangeFilter (int min, int max)
	{
		super ();
		if (getClass () == _GlobalUtils_DigitsRangeFilter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils._GlobalUtils+DigitsRangeFilter, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { min, max });
	}

	@Override
	public java.lang.CharSequence filter (java.lang.CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend)
	{
		// Replacing the whole text 42 with 7 arrives as source 7, start 0, end 1, dest 42, dstart
		// 0 and dend 2. From these ranges the native side can rebuild the resulting text.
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
