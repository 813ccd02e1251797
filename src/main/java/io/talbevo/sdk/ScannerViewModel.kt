/*
 * A view model that only exposes its ScanRepository to code in the same module.
 */
package io.talbevo.sdk

class ScannerViewModel(internal val scannerRepository: ScanRepository) : BaseViewModel()
