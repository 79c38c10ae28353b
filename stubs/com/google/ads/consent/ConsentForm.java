// Stand-in for Google's consent library (not served): the consent form type.
package com.google.ads.consent;

public class ConsentForm {
}
