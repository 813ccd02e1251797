/*
 * Connects a bottom-sheet dialog to a managed .NET peer. Loading the class registers three
 * lifecycle callbacks, and the constructors activate the peer. onActivityCreated, onCreate and
 * onCreateView pass their arguments unchanged to native methods implemented on the managed side.
 * refList lets the runtime keep Java objects reachable through this instance until they are
 * cleared.
 */
package zalrilia;

public class OBIDProofBottomSheet
	extends priraren.BottomSheetDialog_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line is one entry: native name, JNI signature and handler lookup name, separated by
		// colons. Runtime.register binds each n_ method below through these strings, so an entry
		// and its declaration have to agree exactly.
		__md_methods = 
			"n_onActivityCreated:(Landroid/os/Bundle;)V:GetOnActivityCreated_Landroid_os_Bundle_Handler\n" +
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.OBIDProofBottomSheet, SelfcareOoredoo.Droid", OBIDProofBottomSheet.class, __md_methods);
	}


	public OBIDProofBottomSheet ()
	{
		super ();
		// Only an exact instance of this class activates the managed peer here, so a subclass
		// instance skips this step. The empty signature string selects the parameterless managed
		// constructor.
		if (getClass () == OBIDProofBottomSheet.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.OBIDProofBottomSheet, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBIDProofBottomSheet (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OBIDProofBottomSheet.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.OBIDProofBottomSheet, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	public void onActivityCreated (android.os.Bundle savedInstanceState)
	{
		n_onActivityCreated (savedInstanceState);
	}

	private native void n_onActivityCreated (android.os.Bundle savedInstanceState);

	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
