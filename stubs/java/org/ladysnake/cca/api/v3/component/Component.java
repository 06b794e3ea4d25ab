// Stand-in for Cardinal Components' Component: the type every component implements (ComponentKey's bound).
package org.ladysnake.cca.api.v3.component;

public interface Component {
}
