package io.talbevo.sdk

/** The Emirates ID reader's upload: the holder of the network manager it posts the card's files with. */
class PostEmiratesIdRequest(val requestHolder: NetworkRequestHolder)
