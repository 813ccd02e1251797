package io.talbevo.sdk

import java.util.concurrent.LinkedBlockingQueue

/** The work queue of the face analyzer's single analysis thread. */
internal class FrameQueue : LinkedBlockingQueue<Runnable>()
