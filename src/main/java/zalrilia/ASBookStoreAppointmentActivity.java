/*
 * Makes a managed navigation activity available to Android. Static registration uses an empty
 * method table, so all callbacks fall through to the base class. The constructors activate the
 * managed peer after the base constructor has run.
 */
package zalrilia;

import java.util.ArrayList;

public class ASBookStoreAppointmentActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = 
		"";
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASBookStoreAppointmentActivity, SelfcareOoredoo.Droid", ASBookStoreAppointmentActivity.class, __md_methods);
	}

	public ASBookStoreAppointmentActivity ()
	{
		super ();
		if (getClass () == ASBookStoreAppointmentActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASBookStoreAppointmentActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ASBookStoreAppointmentActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Example: with contentLayoutId 5, super(5) runs, then Activate receives the Int32
		// signature and {5}. When getClass() is a subclass, nothing is sent from here.
		if (getClass () == ASBookStoreAppointmentActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASBookStoreAppointmentActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
		// Does nothing when no reference was ever added, since the list is still null then.
		if (refList != null)
			refList.clear ();
	}



}
