/*
 * Receives broadcasts and hands each context and intent straight to a managed peer through a
 * native method. Class loading registers n_onReceive. The no-argument constructor, which Android
 * uses when it instantiates a receiver, creates the peer.
 */
package mivovio;

public class SMSReceiveBroadcastReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Utils.SMSReceiveBroadcastReceiver, SelfcareOoredoo.Droid", SMSReceiveBroadcastReceiver.class, __md_methods);
	}


	public SMSReceiveBroadcastReceiver ()
	{
		super ();
		if (getClass () == SMSReceiveBroadcastReceiver.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Utils.SMSReceiveBroadcastReceiver, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// Android runs onReceive on the main thread and may treat the receiver as finished once it
		// returns, so the native handler has to keep its work short.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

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
