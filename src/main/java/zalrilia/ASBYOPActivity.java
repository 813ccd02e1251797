/*
 * Binds a managed activity to Java on top of its base class. The class registers with the Mono
 * runtime on load and overrides no callbacks. Its constructors run the base constructor before
 * activating the managed peer.
 */
package zalrilia;

import java.util.ArrayList;

public class ASBYOPActivity
	extends priraren.BaseBYOPActivity_1
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty table: no native method is declared here to route calls into managed code.
	 */
	public static final String __md_methods = 
		"";
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASBYOPActivity, SelfcareOoredoo.Droid", ASBYOPActivity.class, __md_methods);
	}

	public ASBYOPActivity ()
	{
		super ();
		// Runs for direct instances only; a subclass passes its own type name to Activate instead.
		if (getClass () == ASBYOPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASBYOPActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ASBYOPActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASBYOPActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASBYOPActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
