/*
 * Passes an activity's creation to managed code through onCreate, which is the only callback it
 * overrides. The override does not call super, so the managed handler must call the base onCreate
 * itself.
 */
package jalrivik;

public class ReportLostSimActivity
	extends SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
	static {
		mono.android.Runtime.register ("Selfcare.Droid.ReportLostSimActivity, SelfcareOoredoo.Droid", ReportLostSimActivity.class, __md_methods);
	}


	public ReportLostSimActivity ()
	{
		super ();
		// The empty signature string selects the managed parameterless constructor; the guard
		// skips it for subclasses, which activate their own peer.
		if (getClass () == ReportLostSimActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.ReportLostSimActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ReportLostSimActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ReportLostSimActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.ReportLostSimActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// savedInstanceState is null on a first launch and holds the saved state when the activity
		// is recreated.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Adding the same object twice keeps two entries; clearing drops both.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
