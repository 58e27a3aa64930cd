/*
 * Runnable filling the captured map: adds clientId, returns if c.d or c.d(a) holds, then passes
 * at.a's result and time b to c.j.a.
 */
package com.google.a.a.a;

import android.text.TextUtils;

import java.util.Map;

class ai
  implements Runnable
{
  final ah c;
  final Map a;
  final long b;
  
  ai(ah outer, Map map, long time)
  {
    this.c = outer;
    this.a = map;
    this.b = time;
  }
  
  @Override
  public void run()
  {
    a.put("clientId", c.h);
    if ((c.d) || (c.d(a))) {
      return;
    }
    if (!TextUtils.isEmpty(c.g))
    {
      a.put("campaign", c.g);
      
      // Cleared so the campaign goes into only one map.
      c.g = null;
    }
    c.e(a);
    c.f(a);
    c.c(a);
    
    Map map = at.a(c.f, a);
    
    c.j.a(map, b, ah.access$3000(c, a), c.e);
  }
}
