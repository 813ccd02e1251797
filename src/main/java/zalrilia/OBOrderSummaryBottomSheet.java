/*
 * Backs an order-summary bottom sheet with a managed peer. The static block registers onCreate,
 * onActivityCreated and onCreateView for native dispatch, and each Java override simply calls its
 * n_ counterpart. Both constructors chain to priraren.BottomSheetDialog_1 first and then activate
 * the managed object. The reference list implements the IGCUserPeer contract.
 */
package zalrilia;

public class OBOrderSummaryBottomSheet
	extends priraren.BottomSheetDialog_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry order differs from the declaration order below. Each entry is bound by name
		// and signature, so the order carries no meaning.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onActivityCreated:(Landroid/os/Bundle;)V:GetOnActivityCreated_Landroid_os_Bundle_Handler\n" +
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.OBOrderSummaryBottomSheet, SelfcareOoredoo.Droid", OBOrderSummaryBottomSheet.class, __md_methods);
	}


	public OBOrderSummaryBottomSheet ()
	{
		super ();
		if (getClass () == OBOrderSummaryBottomSheet.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.OBOrderSummaryBottomSheet, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBOrderSummaryBottomSheet (int contentLayoutId)
	{
		super (contentLayoutId);
		// contentLayoutId is boxed into the argument array and matched to the managed constructor
		// through the System.Int32 type name in the signature string.
		if (getClass () == OBOrderSummaryBottomSheet.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.OBOrderSummaryBottomSheet, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

	public void onActivityCreated (android.os.Bundle savedInstanceState)
	{
		n_onActivityCreated (savedInstanceState);
	}

	private native void n_onActivityCreated (android.os.Bundle savedInstanceState);

	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// The view comes straight from the managed override, including a null result. The
		// superclass onCreateView is never consulted on this path.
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
