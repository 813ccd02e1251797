/*
 * Hosts a second screen on the side-menu navigation activity, with its onCreate run by a managed
 * peer. The static block registers only that callback. The constructors call the base activity and
 * then activate the managed peer with the same arguments, but only for this exact class.
 */
package norvinor;

public class TicketReopenActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketReopenActivity, SelfcareOoredoo.Droid", TicketReopenActivity.class, __md_methods);
	}


	public TicketReopenActivity ()
	{
		super ();
		if (getClass () == TicketReopenActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketReopenActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public TicketReopenActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The layout id goes first to the base activity and then to the managed peer as one Int32
		// argument.
		if (getClass () == TicketReopenActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.TicketReopenActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// No super.onCreate call is made here, so the base activity's setup depends on the native
		// handler.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

	/**
	 * Keeps Java objects alive for the managed peer. It starts null and is allocated on the first
	 * added reference.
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
