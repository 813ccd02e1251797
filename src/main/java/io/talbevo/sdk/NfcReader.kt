package io.talbevo.sdk

/** The Senegal ID reader's access to the backend: the NetworkManager its chip upload is posted through. */
class NfcReader(val apiClient: NetworkManager)
