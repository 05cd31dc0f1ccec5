/*
 * A ViewModel that adds nothing beyond BaseViewModel's inherited integer event stream.
 */
package com.calneza.jobapp.service

import com.calneza.jobapp.base.BaseViewModel

class LoginVM : BaseViewModel(){

}
