/*
 * Links a navigation activity that also acts as a view click listener to a managed peer. The
 * static block ties onClick to its managed handler, the constructors activate the peer, and
 * refList holds references for the managed side.
 */
package jallarel;

public class OrderSummaryDetailsActivity
	extends priraren.B2BBaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnClickListener
{
	public static final String __md_methods;
	static {
		// The single entry also names the managed invoker for the listener interface, since
		// onClick comes from View.OnClickListener rather than from the base class.
		__md_methods = 
			"n_onClick:(Landroid/view/View;)V:GetOnClick_Landroid_view_View_Handler:Android.Views.View/IOnClickListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryDetailsActivity, SelfcareOoredoo.Droid", OrderSummaryDetailsActivity.class, __md_methods);
	}


	public OrderSummaryDetailsActivity ()
	{
		super ();
		if (getClass () == OrderSummaryDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OrderSummaryDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The Int32 signature string selects the managed constructor that takes the layout id, and
		// that id is passed in the argument array.
		if (getClass () == OrderSummaryDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.OrderSummaryDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	public void onClick (android.view.View view)
	{
		n_onClick (view);
	}

	private native void n_onClick (android.view.View view);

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
