/* Stand-in for the ability hub's typed result (outside SDK): the type that an ability's own result classes take on. */
package com.alibaba.ability.result;

public interface IAbilityResult {
}
