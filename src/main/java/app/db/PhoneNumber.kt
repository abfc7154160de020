package app.db

/** One number of a stored contact, with its label (mobile, work ...). */
data class PhoneNumber(
    var number: String,
    var label: String? = null
)
