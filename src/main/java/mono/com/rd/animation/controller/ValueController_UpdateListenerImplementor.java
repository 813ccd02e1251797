/*
 * Java listener whose value updates go to managed code: the static block registers the native
 * method table, the constructor activates the managed peer, and onValueUpdated forwards its
 * argument unchanged.
 */
package mono.com.rd.animation.controller;

public class ValueController_UpdateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.rd.animation.controller.ValueController.UpdateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives a native method, its JNI signature and the managed handler that serves
		// it.
		__md_methods = 
			"n_onValueUpdated:(Lcom/rd/animation/data/Value;)V:GetOnValueUpdated_Lcom_rd_animation_data_Value_Handler:Com.RD.Animation.Controller.ValueController/IUpdateListenerInvoker, pageindicatorview\n" +
			"";
		mono.android.Runtime.register ("Com.RD.Animation.Controller.ValueController+IUpdateListenerImplementor, pageindicatorview", ValueController_UpdateListenerImplementor.class, __md_methods);
	}


	public ValueController_UpdateListenerImplementor ()
	{
		// A subclass instance skips this activation call.
		if (getClass () == ValueController_UpdateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.RD.Animation.Controller.ValueController+IUpdateListenerImplementor, pageindicatorview", "", this, new java.lang.Object[] {  });
	}


	public void onValueUpdated (com.rd.animation.data.Value p0)
	{
		n_onValueUpdated (p0);
	}

	private native void n_onValueUpdated (com.rd.animation.data.Value p0);

	private java.util.ArrayList refList;
	/**
	 * Keeps each added object reachable as long as this listener is. The list is created on first
	 * use, and duplicates are kept.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
