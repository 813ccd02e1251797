/*
 * Links a bottom-sheet dialog to a managed .NET peer. The static block registers three lifecycle
 * callbacks with the Mono runtime. Each Java override passes its arguments unchanged to a native
 * method that runs on the managed side. The constructors start the managed peer, and a reference
 * list keeps Java objects reachable for that peer.
 */
package jalrivik;

public class ASSavedCardBottomSheet
	extends priraren.BottomSheetDialog_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each newline-terminated entry joins a native method name, its JNI signature and a
		// managed handler getter with colons. Adding a forwarded callback needs both a new entry
		// here and a matching private native method below.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onActivityCreated:(Landroid/os/Bundle;)V:GetOnActivityCreated_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		// Registration happens once, when the class is initialised, so the callbacks are bound
		// before any instance's lifecycle method can run.
		mono.android.Runtime.register ("Selfcare.Droid.ASSavedCardBottomSheet, SelfcareOoredoo.Droid", ASSavedCardBottomSheet.class, __md_methods);
	}


	public ASSavedCardBottomSheet ()
	{
		super ();
		// The exact-class check runs activation only for direct instances of this class, not
		// subclasses. The empty signature string selects the managed parameterless constructor.
		if (getClass () == ASSavedCardBottomSheet.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.ASSavedCardBottomSheet, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public ASSavedCardBottomSheet (int contentLayoutId)
	{
		super (contentLayoutId);
		// The second string names the managed parameter type, a 32-bit int, which lines up with
		// the one-element argument array.
		if (getClass () == ASSavedCardBottomSheet.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.ASSavedCardBottomSheet, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onActivityCreated (android.os.Bundle savedInstanceState)
	{
		n_onActivityCreated (savedInstanceState);
	}

	private native void n_onActivityCreated (android.os.Bundle savedInstanceState);


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	/**
	 * This list is created lazily on the first add. Clearing only empties it and never resets it
	 * to null, so after the first add it is always non-null.
	 */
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
