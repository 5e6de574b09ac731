/*
 * ViewModel that adds nothing beyond what ResourceViewModel provides.
 */
package app.tasks

import android.app.Application
import DrariZo.ResourceViewModel

class TrackViewModel(application: Application): ResourceViewModel(application)
