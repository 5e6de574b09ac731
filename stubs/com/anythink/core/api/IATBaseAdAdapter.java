// Stand-in for TopOn (com.anythink, not served here): a network adapter holding the network's ad.
package com.anythink.core.api;

public abstract class IATBaseAdAdapter {}
