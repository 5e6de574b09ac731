package app.wallet

/** Bus event: a rewarded ad of the withdraw-progress dialog (AdProgressDialog) was reported. */
class AdAnalyticsHelper
