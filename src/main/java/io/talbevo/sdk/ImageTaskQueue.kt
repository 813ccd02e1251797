package io.talbevo.sdk

import java.util.concurrent.LinkedBlockingQueue

/**
 * Work queue of the document analyzer's single worker; the analyzer clears it after each capture
 * so frames queued before it are not analysed.
 */
class ImageTaskQueue : LinkedBlockingQueue<Runnable>()
