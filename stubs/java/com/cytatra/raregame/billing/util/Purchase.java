// Stands in for Google Play in-app billing's Purchase (one bought item): nothing is bought here.
package com.cytatra.raregame.billing.util;

public class Purchase
{
}
