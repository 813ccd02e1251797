/*
 * Java side of a bottom-sheet dialog whose lifecycle is handled in managed code. The method list
 * binds onCreate, onActivityCreated and onCreateView to native methods, and each override forwards
 * straight across without calling super, so any base-class behaviour has to come from the managed
 * side. The view returned by the managed onCreateView goes back to the framework unchanged,
 * including null.
 */
package jallarel;

public class NumberSummaryDialogBottomSheet
	extends priraren.BottomSheetDialog_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// There are three entries, one per forwarded override; the trailing empty string only
		// closes the concatenation.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onActivityCreated:(Landroid/os/Bundle;)V:GetOnActivityCreated_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.NumberSummaryDialogBottomSheet, SelfcareOoredoo.Droid", NumberSummaryDialogBottomSheet.class, __md_methods);
	}


	public NumberSummaryDialogBottomSheet ()
	{
		super ();
		if (getClass () == NumberSummaryDialogBottomSheet.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.NumberSummaryDialogBottomSheet, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public NumberSummaryDialogBottomSheet (int contentLayoutId)
	{
		// Passes the layout id to the base dialog constructor before activation, matching the
		// managed overload named by the System.Int32 signature.
		super (contentLayoutId);
		if (getClass () == NumberSummaryDialogBottomSheet.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.NumberSummaryDialogBottomSheet, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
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
		// Whatever the managed handler returns becomes the sheet's root view.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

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
