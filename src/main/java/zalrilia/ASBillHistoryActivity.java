/*
 * Extends a navigation activity base and moves its onResume into managed code through a native
 * forward registered in the static block. Both constructors run the base constructor and then, for
 * this exact class, activate the managed peer. The int form selects the managed Int32 constructor.
 */
package zalrilia;

import java.util.ArrayList;

public class ASBillHistoryActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = 
		"n_onResume:()V:GetOnResumeHandler\n" +
		"";
	/**
	 * Stays null until the managed side first adds a reference.
	 */
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASBillHistoryActivity, SelfcareOoredoo.Droid", ASBillHistoryActivity.class, __md_methods);
	}

	public ASBillHistoryActivity ()
	{
		super ();
		if (getClass () == ASBillHistoryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASBillHistoryActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ASBillHistoryActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASBillHistoryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASBillHistoryActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		// Android calls this each time the activity returns to the foreground, and every such call
		// goes straight to the managed handler.
		n_onResume ();
	}

	private native void n_onResume ();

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
