/*
 * Binds an Android activity that extends the side-menu activity base to a .NET type through the
 * Mono runtime, so that its onCreate runs in managed code. Loading the class runs the static
 * block, which registers the native method table. Each constructor then activates the managed
 * peer, and onCreate passes its Bundle to the native n_onCreate. refList keeps objects that the
 * runtime hands over reachable until they are cleared.
 */
package jalrivik;

public class InternationalCreditTransferActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.InternationalCreditTransferActivity, SelfcareOoredoo.Droid", InternationalCreditTransferActivity.class, __md_methods);
	}


	public InternationalCreditTransferActivity ()
	{
		super ();
		// Only an exact instance activates here; a subclass's own constructor does its activation,
		// so the managed peer is not created twice.
		if (getClass () == InternationalCreditTransferActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InternationalCreditTransferActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public InternationalCreditTransferActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == InternationalCreditTransferActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InternationalCreditTransferActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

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
