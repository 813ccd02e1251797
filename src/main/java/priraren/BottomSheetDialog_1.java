/*
 * Java peer for a managed bottom-sheet dialog fragment from the material components library that
 * sends dismiss() to managed code. The static block registers the one-entry method table,
 * constructors activate the managed object after the fragment constructor runs, and refList pins
 * objects the runtime adds.
 */
package priraren;

public class BottomSheetDialog_1
	extends com.google.android.material.bottomsheet.BottomSheetDialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_dismiss:()V:GetDismissHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BottomSheetDialog`1, SelfcareOoredoo.Droid", BottomSheetDialog_1.class, __md_methods);
	}


	public BottomSheetDialog_1 ()
	{
		super ();
		if (getClass () == BottomSheetDialog_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BottomSheetDialog`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BottomSheetDialog_1 (int contentLayoutId)
	{
		// The int goes to the fragment constructor that takes a content layout id, and the same
		// value goes to the managed constructor matched by System.Int32.
		super (contentLayoutId);
		if (getClass () == BottomSheetDialog_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BottomSheetDialog`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@java.lang.Override
	public void dismiss ()
	{
		// The superclass dismiss() is not called from Java, so the sheet closes only if the
		// managed handler does it.
		n_dismiss ();
	}

	private native void n_dismiss ();

	private java.util.ArrayList refList;
	@java.lang.Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@java.lang.Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
