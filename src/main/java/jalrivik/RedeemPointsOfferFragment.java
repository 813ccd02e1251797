/*
 * Passes a dialog fragment's onViewCreated to managed code, which sets up the offer view.
 * Activation, native binding and the reference list work as in the other peers, and no other
 * lifecycle or dismiss callback is overridden here.
 */
package jalrivik;

public class RedeemPointsOfferFragment
	extends NavigationDialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"";
	static {
		mono.android.Runtime.register ("Selfcare.Droid.RedeemPointsOfferFragment, SelfcareOoredoo.Droid", RedeemPointsOfferFragment.class, __md_methods);
	}


	public RedeemPointsOfferFragment ()
	{
		super ();
		if (getClass () == RedeemPointsOfferFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RedeemPointsOfferFragment, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RedeemPointsOfferFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// Passing "System.Int32" makes Activate call the managed constructor that takes the layout
		// id, so the managed peer is built with the same layout as the Java base.
		if (getClass () == RedeemPointsOfferFragment.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RedeemPointsOfferFragment, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onViewCreated (android.view.View view, android.os.Bundle savedInstanceState)
	{
		// Runs after the view is inflated, so managed code can look up child views in view.
		// savedInstanceState is null on first creation.
		n_onViewCreated (view, savedInstanceState);
	}

	private native void n_onViewCreated (android.view.View view, android.os.Bundle savedInstanceState);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so instances that never receive a reference allocate
		// nothing.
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
