/*
 * Java click listener whose clicks go to managed code: the static block registers the native
 * method table, the constructor activates the managed peer, and onIndicatorClicked forwards its
 * int argument unchanged.
 */
package mono.com.rd.draw.controller;

public class DrawController_ClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.rd.draw.controller.DrawController.ClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onIndicatorClicked:(I)V:GetOnIndicatorClicked_IHandler:Com.RD.Draw.Controller.DrawController/IClickListenerInvoker, pageindicatorview\n" +
			"";
		mono.android.Runtime.register ("Com.RD.Draw.Controller.DrawController+IClickListenerImplementor, pageindicatorview", DrawController_ClickListenerImplementor.class, __md_methods);
	}


	public DrawController_ClickListenerImplementor ()
	{
		if (getClass () == DrawController_ClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.RD.Draw.Controller.DrawController+IClickListenerImplementor, pageindicatorview", "", this, new java.lang.Object[] {  });
	}


	public void onIndicatorClicked (int p0)
	{
		// The int is not checked, so any value, including a negative one, reaches the native side
		// as is.
		n_onIndicatorClicked (p0);
	}

	private native void n_onIndicatorClicked (int p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Does nothing if no reference was ever added. Otherwise it empties the list but keeps it
		// for reuse.
		if (refList != null)
			refList.clear ();
	}
}
