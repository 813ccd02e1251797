/*
 * Serves as the Android class for a managed navigation activity. The static block registers it
 * with no native methods. Each constructor runs the base constructor, then activates the managed
 * counterpart when this class is the one being built.
 */
package zalrilia;

import java.util.ArrayList;

public class ASChangeCreditLimitActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = 
		"";
	/**
	 * Holds Java objects for the managed peer. Each add keeps a strong reference, duplicates
	 * included, until monodroidClearReferences runs.
	 */
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASChangeCreditLimitActivity, SelfcareOoredoo.Droid", ASChangeCreditLimitActivity.class, __md_methods);
	}

	public ASChangeCreditLimitActivity ()
	{
		super ();
		if (getClass () == ASChangeCreditLimitActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASChangeCreditLimitActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ASChangeCreditLimitActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The boxed contentLayoutId is the only argument, paired with the Int32 type name to pick
		// the managed constructor.
		if (getClass () == ASChangeCreditLimitActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASChangeCreditLimitActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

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
