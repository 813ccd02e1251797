/*
 * Forwards an activity's onCreate to a managed peer through a native method, so all screen logic
 * runs on the managed side. Loading the class registers n_onCreate with the runtime, and each
 * constructor then creates the peer and passes its own arguments on to it.
 */
package belmevan;

public class TrackTicketBeforeLoginActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.TrackTicketBeforeLogin.TrackTicketBeforeLoginActivity, SelfcareOoredoo.Droid", TrackTicketBeforeLoginActivity.class, __md_methods);
	}


	public TrackTicketBeforeLoginActivity ()
	{
		super ();
		if (getClass () == TrackTicketBeforeLoginActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.TrackTicketBeforeLogin.TrackTicketBeforeLoginActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The layout id goes both to the superclass constructor and to the managed peer, where it is
	 * the single Int32 argument named in the signature string.
	 */
	public TrackTicketBeforeLoginActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == TrackTicketBeforeLoginActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.TrackTicketBeforeLogin.TrackTicketBeforeLoginActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

	/**
	 * The list is created lazily and keeps added objects strongly referenced from this instance
	 * until monodroidClearReferences empties it.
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
