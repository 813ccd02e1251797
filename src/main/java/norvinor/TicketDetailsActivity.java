/*
 * Hosts a screen built on the side-menu navigation activity, with its onCreate run by a managed
 * peer. The static block registers only that one callback. Both constructors forward to the base
 * class before activating the peer, and activation is skipped when a subclass is being built.
 */
package norvinor;

public class TicketDetailsActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketDetailsActivity, SelfcareOoredoo.Droid", TicketDetailsActivity.class, __md_methods);
	}


	public TicketDetailsActivity ()
	{
		super ();
		if (getClass () == TicketDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public TicketDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The int is passed to the base activity's constructor and then to the managed peer as its
		// single Int32 argument.
		if (getClass () == TicketDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// Nothing here calls super.onCreate, so the base activity's setup runs only if the native
		// handler calls it.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

	/**
	 * Objects kept reachable on behalf of the managed peer. The list exists only after the first
	 * monodroidAddReference call.
	 */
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
