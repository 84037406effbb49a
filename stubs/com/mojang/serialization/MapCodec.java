// Stand-in for DataFixerUpper's MapCodec: here it only holds the factory it was made from.
package com.mojang.serialization;

import java.util.function.Function;

public record MapCodec<A>(Function<?, A> factory) {
}
